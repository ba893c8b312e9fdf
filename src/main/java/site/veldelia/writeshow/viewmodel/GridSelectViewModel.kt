/*
 * Holds the state of a color grid: a selected color type in LiveData and a preset palette of hex
 * strings, and nothing here changes either value on its own.
 */
package site.veldelia.writeshow.viewmodel

import androidx.lifecycle.MutableLiveData
import site.veldelia.mvvm_framework.vm.BaseViewModel

class GridSelectViewModel : BaseViewModel() {
    /**
     * It starts at 0 so observers get a value at once; this class never updates it, so callers set
     * it.
     */
    val colorType = MutableLiveData<Int>(0)
    /**
     * Holds 120 #RRGGBB strings in rows of 12: first a gray ramp from #FFFFFF to #000000, then
     * nine rows running from darkest to lightest. If shown 12 per row, index / 12 gives the row
     * and index % 12 the column; for example, index 13 is row 1, column 1 (#031D5A).
     */
    val colorsList = mutableListOf<String>(
        "#FFFFFF", "#E8E8E8", "#D2D2D2", "#BABABA", "#A3A3A3", "#8C8C8C", "#747474", "#5D5D5D", "#464646",
        "#2F2F2F" , "#181818", "#000000",
        "#02364B", "#031D5A", "#1A0a51", "#2F043A", "#3C071B", "#5B0601", "#5B1B00", "#5A3101", "#533E02"
        , "#646100", "#515407", "#243E11",
        "#024C65", "#00307C", "#1A0a51", "#490c59", "#540f2B", "#821101", "#792A01", "#7A4A01", "#775704",
        "#8B8604", "#6F780b", "#39571B",
        "#016E8D", "#0242A6", "#2D0977", "#5F197C", "#781A3C", "#B71802", "#AD3F02", "#A86902", "#A87B06"
        , "#C2BC02", "#9AA40d", "#4D7A29",
        "#008BB4", "#0157D8", "#391A92", "#79219B", "#982251", "#E22400", "#DC5001", "#D68100", "#D29D01",
        "#F7EA05", "#C3D119", "#669F38",
        "#029FD5", "#0260FE", "#4E21B2", "#972CBA", "#BA2C5C", "#FF4014", "#FD6C03", "#FFAA05", "#FDC607",
        "#FFF941", "#D9EE39", "#75B93E",
        "#03C5FA", "#3B88FC", "#5E30EB", "#BE36EE", "#E63C7B", "#FF624F", "#FF854A", "#FEB542", "#FFCB43",
        "#FFF66B", "#E2F067", "#99D35F",
        "#54D6FA", "#74A6FD", "#8350FB", "#D257FD", "#EF719E", "#FF8D84", "#FFA47F", "#FEC679", "#FCD97D",
        "#FDF995", "#ECF28E", "#B0DD8C",
        "#93E3FA", "#A7C6FF", "#B18CFE", "#E093FB", "#F3A5BF", "#FFB3B3", "#FEC4AD", "#FBDAA7", "#FEE4A9",
        "#FFFBBA", "#EFF8B9", "#CDE7B7",
        "#CDF1FF", "#D1DFFF", "#DAC9FF", "#EFCAFB", "#FBD2E0", "#FFDAD9", "#FEE2D7", "#FEECD4", "#FFF1D7",
        "#FEFADD", "#F6F9DA", "#E0EED5"
    )


}
