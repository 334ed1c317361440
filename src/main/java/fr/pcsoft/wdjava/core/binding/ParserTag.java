/*
 * Empty type; PathParser's package constructor takes one but never reads it.
 */
package fr.pcsoft.wdjava.core.binding;

class ParserTag {
}
