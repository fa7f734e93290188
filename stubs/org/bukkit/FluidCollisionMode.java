// Stand-in for the server API's fluid collision modes.
package org.bukkit;

public enum FluidCollisionMode {
    SOURCE_ONLY
}
