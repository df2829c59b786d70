/*
 * Declares a package-private marker interface with no members.
 */
package com.evtatix.inesdk.event;

interface EventMarker {
}
