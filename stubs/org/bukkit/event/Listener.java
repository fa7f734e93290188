// Stand-in for the mark on a class with event methods.
package org.bukkit.event;

public interface Listener {
}
