/*
 * Empty class with no members; it implements no updater interface.
 */
package com.vellezo.fanfan.db.update.impl;

public class DefaultDbUpdater {
}
