/*
 * Gives a list of VipProductItem its own type and adds no state; each member below forwards to
 * ArrayList.
 */
package site.veldelia.writeshow.model.bean

class VipProductBean : ArrayList<VipProductItem>() {
    /**
     * These overrides are final, so subclasses can't change lookup or removal.
     */
    override public final fun contains(item: VipProductItem): Boolean {
        return super<ArrayList>.contains(item)
    }

    override public final val size: Int
        get() {
            return super<ArrayList>.size
        }

    override public final fun indexOf(item: VipProductItem): Int {
        return super<ArrayList>.indexOf(item)
    }

    override public final fun lastIndexOf(item: VipProductItem): Int {
        return super<ArrayList>.lastIndexOf(item)
    }

    /**
     * Throws for an index outside 0 until size, whereas remove(item) returns false if the item is
     * absent.
     */
    override public final fun removeAt(index: Int): VipProductItem {
        return super<ArrayList>.removeAt(index)
    }

    override public final fun remove(item: VipProductItem): Boolean {
        return super<ArrayList>.remove(item)
    }
}
