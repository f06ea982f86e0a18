package com.bykv.vk.openvk.fm.fm.fm.lb;

/**
 * The error report that the ad video player hands to its listeners
 * (app.layout.PropertySetter.apply(reader, info)).
 */
public class a_2 {
}
