package com.fenrebex.clerkapp;

/**
 * Declared by Fragment1 for a guide highlight that nothing shows yet.
 */
public class HighLight {
}
