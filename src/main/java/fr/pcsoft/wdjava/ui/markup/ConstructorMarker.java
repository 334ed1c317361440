/*
 * Empty type passed, as null, to select package-visible constructor overloads.
 */
package fr.pcsoft.wdjava.ui.markup;

class ConstructorMarker {
}
