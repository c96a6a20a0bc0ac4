package com.shared.widgets.holder;

/* Scratch object that the sorting helpers create and hash; it holds no state. */
public class ValueHolder {
}
