/*
 * Marker event with no fields; listeners react to its type alone.
 */
package com.vellezo.fanfan.context.event;

public class UserListDelEvent {
}
