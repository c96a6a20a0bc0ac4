package com.app.engine.plugins.ads;

/* Scratch object that the sorting helpers create and hash; it holds no state. */
public class AdsHolder {
}
