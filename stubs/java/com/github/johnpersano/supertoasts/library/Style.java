// Stand-in for SuperToasts (not served here): the style object, which the bar of SuperActivityToast does not read.
package com.github.johnpersano.supertoasts.library;

/**
 * Empty here, where SuperToasts' Style holds the toast's settings such as colour and duration.
 */
public class Style {
}
