/*
 * Adds no members and inherits the id and name accessors unchanged.
 */
package com.prinotro.kihmarl.models;

public class TrackerTypeParentModel extends TrackerTypeModel {
}
