package com.prinotro.kihmarl.models;

/**
 * Calendar data of the vaccination schedule; the schedule adapter holds one but reads nothing from it.
 */
public class CalenderModel {
}
