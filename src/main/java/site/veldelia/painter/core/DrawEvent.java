/*
 * Plain serializable value for one input sample: position, pressure, action code, the visibility
 * of the neighbouring samples, and several drawing flags. Constructors fill the fields directly or
 * through a defaults mask. Getters return the fields unchanged, and toString prints them as a
 * JSON-like object with keys in alphabetical order.
 */
package site.veldelia.painter.core;

import java.io.Serializable;

public final class DrawEvent implements Serializable {

    public int graphType;
    public float x;
    public float y;
    public float pressure;
    public int action;
    public int lastVisibility;
    public int nextVisibility;
    public boolean recognitionFlag;
    public boolean editEnable;
    public boolean graphEditState;
    public boolean showFill;

    public DrawEvent() {
    }

    public DrawEvent(float x, float y, float pressure, int action, int lastVisibility, int nextVisibility, boolean recognitionFlag, int graphType, boolean editEnable, boolean graphEditState, boolean showFill) {
        this.x = x;
        this.y = y;
        this.pressure = pressure;
        this.action = action;
        this.lastVisibility = lastVisibility;
        this.nextVisibility = nextVisibility;
        this.recognitionFlag = recognitionFlag;
        this.graphType = graphType;
        this.editEnable = editEnable;
        this.graphEditState = graphEditState;
        this.showFill = showFill;
    }

    // Each set bit in defaultsMask replaces the matching argument with its default value
    public DrawEvent(float x, float y, float pressure, int action, int lastVisibility, int nextVisibility, boolean recognitionFlag, int graphType, boolean editEnable, boolean graphEditState, boolean showFill, int defaultsMask) {
        // Only bits 16 through 1024 are tested, so x, y, pressure and action always pass through.
        // The defaults are: 16 gives lastVisibility 0, 32 gives nextVisibility 0, 64 gives
        // recognitionFlag false, 128 gives graphType -1, 256 gives editEnable true, 512 gives
        // graphEditState false, and 1024 gives showFill false.
        this(x, y, pressure, action, (defaultsMask & 16) != 0 ? 0 : lastVisibility, (defaultsMask & 32) != 0 ? 0 : nextVisibility, (defaultsMask & 64) != 0 ? false : recognitionFlag, (defaultsMask & 128) != 0 ? -1 : graphType, (defaultsMask & 256) != 0 ? true : editEnable, (defaultsMask & 512) != 0 ? false : graphEditState, (defaultsMask & 1024) != 0 ? false : showFill);
    }

    public DrawEvent(float x, float y, float pressure, int action, boolean recognitionFlag, int defaultsMask) {
        // Here bit 16 resets recognitionFlag, not lastVisibility, and every other bit is ignored.
        this(x, y, pressure, action, (defaultsMask & 16) != 0 ? false : recognitionFlag);
    }

    public DrawEvent(float x, float y, float pressure, int action, boolean recognitionFlag) {
        // 1920 is 128+256+512+1024, so the graphType 0 and editEnable false passed here are
        // replaced. The event ends with graphType -1, editEnable true, both visibilities 0, and
        // graphEditState and showFill false.
        this(x, y, pressure, action, 0, 0, recognitionFlag, 0, false, false, false, 1920);
    }

    public final boolean getRecognitionFlag() {
        return recognitionFlag;
    }

    public final int getAction() {
        return action;
    }

    public final boolean getEditEnable() {
        return editEnable;
    }

    public final boolean getGraphEditState() {
        return graphEditState;
    }

    public final int getGraphType() {
        return graphType;
    }

    public final int getLastVisibility() {
        return lastVisibility;
    }

    public final int getNextVisibility() {
        return nextVisibility;
    }

    public final float getPressure() {
        return pressure;
    }

    public final boolean getShowFill() {
        return showFill;
    }

    public final float getX() {
        return x;
    }

    public final float getY() {
        return y;
    }

    @Override
    public String toString() {
        // Values are concatenated without quoting or escaping, which gives valid output because
        // every field is a number or a boolean.
        return "{\"action\":" + action + ", \"editEnable\":" + editEnable + ", \"graphEditState\":" + graphEditState + ", \"graphType\":" + graphType + ", \"lastVisibility\":" + lastVisibility + ", \"nextVisibility\":" + nextVisibility + ", \"pressure\":" + pressure + ", \"recognitionFlag\":" + recognitionFlag + ", \"showFill\":" + showFill + ", \"x\":" + x + ", \"y\":" + y + '}';
    }
}
