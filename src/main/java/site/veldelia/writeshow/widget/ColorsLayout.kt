/*
 * Builds a 9 by 12 grid of colored cells from a fixed list and reports taps through onItemClick.
 * onMeasure and onSizeChanged keep widthNow current, and onLayoutView must run after them because
 * the cell size comes from that width. onLayoutView adds the rows once and does nothing on later
 * calls. The first cell is a white labelled entry that reports (-1, -1), and every other cell
 * reports its parsed color together with 1.
 */
package site.veldelia.writeshow.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import site.veldelia.mvvm_framework.utils.dp2Px
import site.veldelia.mvvm_framework.utils.setOnSingleClickListener

class ColorsLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null):LinearLayout(context,attributeSet) {
	var widthNow = 0
	/**
	 * Holds exactly 108 entries, one per cell, indexed as row * 12 + column. Entry 0 is never
	 * parsed because the first cell takes the white branch.
	 */
	val colors: MutableList<String> = mutableListOf(
			"",
			"#F6F6F6",
			"#E8E8E8",
			"#D2D2D2",
			"#BABABA",
			"#A3A3A3",
			"#8C8C8C",
			"#747474",
			"#464646",
			"#2F2F2F",
			"#181818",
			"#000000",
			"#02364B",
			"#031D5A",
			"#1A0a51",
			"#2F043A",
			"#3C071B",
			"#5B0601",
			"#5B1B00",
			"#5A3101",
			"#533E02",
			"#646100",
			"#515407",
			"#243E11",
			"#024C65",
			"#00307C",
			"#1A0a51",
			"#490c59",
			"#540f2B",
			"#821101",
			"#792A01",
			"#7A4A01",
			"#775704",
			"#8B8604",
			"#6F780b",
			"#39571B",
			"#016E8D",
			"#0242A6",
			"#2D0977",
			"#5F197C",
			"#781A3C",
			"#B71802",
			"#AD3F02",
			"#A86902",
			"#A87B06",
			"#C2BC02",
			"#9AA40d",
			"#4D7A29",
			"#008BB4",
			"#0157D8",
			"#391A92",
			"#79219B",
			"#982251",
			"#E22400",
			"#DC5001",
			"#D68100",
			"#D29D01",
			"#F7EA05",
			"#C3D119",
			"#669F38",
			"#029FD5",
			"#0260FE",
			"#4E21B2",
			"#972CBA",
			"#BA2C5C",
			"#FF4014",
			"#FD6C03",
			"#FFAA05",
			"#FDC607",
			"#FFF941",
			"#D9EE39",
			"#75B93E",
			"#03C5FA",
			"#3B88FC",
			"#5E30EB",
			"#BE36EE",
			"#E63C7B",
			"#FF624F",
			"#FF854A",
			"#FEB542",
			"#FFCB43",
			"#FFF66B",
			"#E2F067",
			"#99D35F",
			"#54D6FA",
			"#74A6FD",
			"#8350FB",
			"#D257FD",
			"#EF719E",
			"#FF8D84",
			"#FFA47F",
			"#FEC679",
			"#FCD97D",
			"#FDF995",
			"#ECF28E",
			"#B0DD8C",
			"#93E3FA",
			"#A7C6FF",
			"#B18CFE",
			"#E093FB",
			"#F3A5BF",
			"#FFB3B3",
			"#FEC4AD",
			"#FBDAA7",
			"#FEE4A9",
			"#FFFBBA",
			"#EFF8B9",
			"#CDE7B7",
		)

	var onItemClick:((Int,Int)-> Unit)? = null


	fun onLayoutView(){
		if(childCount > 0){
			return
		}
		// The cell side is the width minus 8dp, split into 12 columns and truncated. With widthNow
		// 1080 and dp2Px(8) returning 24, each cell is 88 px.
		val Size = ((widthNow - dp2Px(8,context)) / 12F).toInt()
		// One params object is shared by every cell, so the gravity set inside the loop applies to
		// all of them.
		val lp = LayoutParams(Size, Size)
		Log.i("ColorsLayout", "ColorsLayout: width:$widthNow $Size")
		for(i in 0..8){
			val linearLayout = LinearLayout(context).apply {
				orientation = HORIZONTAL
			}
			for(j in 0..11){
				val textView = TextView(context).apply {
					textSize = 6F
					gravity = Gravity.CENTER
				}
				if (i * 12 + j == 0) {
					textView.setBackgroundColor(Color.WHITE)
					textView.text = "自定义"
					textView.tag = Color.WHITE
				} else {
					textView.setBackgroundColor(Color.parseColor(colors[i * 12 + j]))
					textView.text = ""
					textView.tag = Color.parseColor(colors[i * 12 + j])
				}
				// Cells are told apart by their text. Only the first cell has a label, so an empty
				// label means a plain color cell whose tag holds the parsed ARGB value.
				textView.setOnSingleClickListener {
					if(textView.text.isNullOrEmpty()){
						onItemClick?.invoke(it!!.tag as Int,1)}else{
						onItemClick?.invoke(-1,-1)
					}
				}
				lp.gravity = Gravity.CENTER
				linearLayout.addView(textView, lp)
			}
			addView(
					linearLayout,
					LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
			)
		}
	}

	override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
		super.onSizeChanged(w, h, oldw, oldh)
		widthNow = w
	}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec)
		widthNow = MeasureSpec.getSize(widthMeasureSpec)
		Log.i("ColorsLayout", "ColorsLayout: measure:$widthNow")
	}
}
