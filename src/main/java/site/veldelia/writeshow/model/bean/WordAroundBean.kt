/*
 * Gives a list of WordAroundBeanItem entries its own type; each override only forwards to
 * ArrayList, so behaviour matches a plain list.
 */
package site.veldelia.writeshow.model.bean

class WordAroundBean :ArrayList<WordAroundBeanItem>(){
    override val size: Int
        get() = super.size

    override fun contains(item: WordAroundBeanItem): Boolean = super.contains(item)

    override fun indexOf(item: WordAroundBeanItem): Int = super.indexOf(item)

    override fun lastIndexOf(item: WordAroundBeanItem): Int = super.lastIndexOf(item)

    /**
     * Removes and returns the element at position i through removeAt; an index outside 0 until
     * size throws IndexOutOfBoundsException.
     */
    fun remove_2(i: Int):WordAroundBeanItem = removeAt(i)

    open override fun remove(item: WordAroundBeanItem):Boolean = super.remove(item)

    override fun removeAt(index: Int): WordAroundBeanItem = super.removeAt(index)

}
