/*
 * Empty final class: an instance carries nothing beyond its type.
 */
package com.brisaza.cutegirls.events;

public final class EventMarker {}
