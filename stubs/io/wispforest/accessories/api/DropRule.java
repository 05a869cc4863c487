package io.wispforest.accessories.api;

// Stand-in for Accessories' DropRule.
public enum DropRule { KEEP, DEFAULT }
