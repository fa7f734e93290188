// Stand-in for the server API's block types.
package org.bukkit;

public enum Material {
    STONE, END_PORTAL, NETHER_PORTAL, END_PORTAL_FRAME, OBSIDIAN, BEDROCK
}
