/*
 * Exposes one shared event bus for the whole app through a static getter.
 */
package com.prirarel.pokeskins.Model;

import com.squareup.otto.Bus;

public class BusStation {
    private static Bus mbus = new Bus();
    public static Bus getMbus(){
        return mbus;
    }
}
