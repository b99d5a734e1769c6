/*
 * Declares an empty interface with no methods or constants.
 */
package de.elrelia.lukas.stefan.Watten.render;

public interface Marker {
}
