package fr.pcsoft.wdjava.ui.svg;

/**
 * Elément polygon : une polyline fermée.
 */
final class SvgPolygonElement extends SvgPolylineElement {
}
