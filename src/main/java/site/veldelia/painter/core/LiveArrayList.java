/*
 * Raw ArrayList whose add override only calls the base method, so it behaves as a plain list.
 */
package site.veldelia.painter.core;

import java.util.ArrayList;

public class LiveArrayList extends ArrayList {

    
    @Override
    public boolean add(Object o) {
        return super.add(o);
    }
}
