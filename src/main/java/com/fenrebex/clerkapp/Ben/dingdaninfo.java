package com.fenrebex.clerkapp.Ben;

/**
 * One order of the detail screen; huowuxiangqinag creates it and reads the fields straight from
 * the JSON instead.
 */
public class dingdaninfo {
}
