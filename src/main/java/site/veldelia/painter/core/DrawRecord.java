/*
 * Mutable, parcelable snapshot of a DrawEvent together with the pen settings used to draw it
 * (colour, width ratio, scale, stroke width, point radius) and a list of pressure points. copy
 * fills it from an event. writeToParcel and the two readers move the scalar fields through a
 * Parcel in one fixed order. recycleDrawEvent builds a new event from the stored position,
 * pressure and action.
 */
package site.veldelia.painter.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

import site.veldelia.painter.core.pen.PressurePoint;

public class DrawRecord implements Parcelable, Serializable {

    public static final Creator<DrawRecord> CREATOR = new Creator<DrawRecord>() {
        @Override
        public DrawRecord createFromParcel(Parcel parcel) {
            return new DrawRecord(parcel);
        }

        @Override
        public DrawRecord[] newArray(int size) {
            return new DrawRecord[size];
        }
    };
    public int color;
    public float widthRatio;
    public float scale;
    public float penStrokeWidth;
    public float pointRadius = 3.0f;
    public int action;
    public boolean editEnable;
    public boolean graphEditState;
    public int graphType;
    public int lastVisibility;
    public int nextVisibility;
    public ArrayList<PressurePoint> points = new ArrayList<>();
    public float pressure;
    public boolean recognitionFlag;
    public boolean showFill;
    public float x;
    public float y;

    /**
     * Reads must follow writeToParcel's order field by field, because any reordering shifts every
     * later value. The point list is not part of the parcel, so it starts empty here.
     */
    protected DrawRecord(Parcel parcel) {
        color = parcel.readInt();
        widthRatio = parcel.readFloat();
        scale = parcel.readFloat();
        penStrokeWidth = parcel.readFloat();
        pointRadius = parcel.readFloat();
        action = parcel.readInt();
        // Booleans travel as one byte each: 1 is written for true, and any nonzero byte reads back
        // as true.
        editEnable = parcel.readByte() != 0;
        graphEditState = parcel.readByte() != 0;
        graphType = parcel.readInt();
        lastVisibility = parcel.readInt();
        nextVisibility = parcel.readInt();
        pressure = parcel.readFloat();
        recognitionFlag = parcel.readByte() != 0;
        showFill = parcel.readByte() != 0;
        x = parcel.readFloat();
        y = parcel.readFloat();
        points = new ArrayList<>();
    }

    public DrawRecord() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Overwrites every scalar field but leaves points as it was, so a reused record keeps its
     * earlier points.
     */
    public void copy(DrawEvent drawEvent, int color, float widthRatio, float penStrokeWidth, float scale, float pointRadius) {
        this.color = color;
        this.widthRatio = widthRatio;
        this.penStrokeWidth = penStrokeWidth;
        this.scale = scale;
        this.pointRadius = pointRadius;
        this.action = drawEvent.getAction();
        this.editEnable = drawEvent.getEditEnable();
        this.graphEditState = drawEvent.getGraphEditState();
        this.graphType = drawEvent.getGraphType();
        this.lastVisibility = drawEvent.getLastVisibility();
        this.nextVisibility = drawEvent.getNextVisibility();
        this.pressure = drawEvent.getPressure();
        this.recognitionFlag = drawEvent.getRecognitionFlag();
        this.showFill = drawEvent.getShowFill();
        this.x = drawEvent.getX();
        this.y = drawEvent.getY();
    }

    /**
     * Mask 16 in the six-argument constructor only forces recognitionFlag to false, which is
     * already the value passed. That constructor then applies mask 1920. The result keeps x, y,
     * pressure and action but has visibilities 0, graphType -1, editEnable true and the other
     * flags false, whatever this record stored.
     */
    public DrawEvent recycleDrawEvent() {
        return new DrawEvent(x, y, pressure, action, false, 16);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(color);
        parcel.writeFloat(widthRatio);
        parcel.writeFloat(scale);
        parcel.writeFloat(penStrokeWidth);
        parcel.writeFloat(pointRadius);
        parcel.writeInt(action);
        parcel.writeByte(editEnable ? (byte) 1 : 0);
        parcel.writeByte(graphEditState ? (byte) 1 : 0);
        parcel.writeInt(graphType);
        parcel.writeInt(lastVisibility);
        parcel.writeInt(nextVisibility);
        parcel.writeFloat(pressure);
        parcel.writeByte(recognitionFlag ? (byte) 1 : 0);
        parcel.writeByte(showFill ? (byte) 1 : 0);
        parcel.writeFloat(x);
        parcel.writeFloat(y);
    }

    /**
     * Uses the same layout as the Parcel constructor but refills an existing record and does not
     * touch points.
     */
    public void readFromParcel(Parcel parcel) {
        color = parcel.readInt();
        widthRatio = parcel.readFloat();
        scale = parcel.readFloat();
        penStrokeWidth = parcel.readFloat();
        pointRadius = parcel.readFloat();
        action = parcel.readInt();
        editEnable = parcel.readByte() != 0;
        graphEditState = parcel.readByte() != 0;
        graphType = parcel.readInt();
        lastVisibility = parcel.readInt();
        nextVisibility = parcel.readInt();
        pressure = parcel.readFloat();
        recognitionFlag = parcel.readByte() != 0;
        showFill = parcel.readByte() != 0;
        x = parcel.readFloat();
        y = parcel.readFloat();
    }

    /**
     * Appends as given, with no check for null or duplicates.
     */
    public void addPoints(PressurePoint point) {
        points.add(point);
    }
}
