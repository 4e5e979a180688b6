package com.prinotro.kihmarl.models;

/**
 * One help-and-support message, as HelpActivityProfile's chat shows it: a help ticket, what the user wrote
 * and the support team's reply ("null" until someone answers).
 */
public class HelpModel extends FeedbackModel {
}
