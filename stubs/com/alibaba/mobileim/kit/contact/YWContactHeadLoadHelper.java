package com.alibaba.mobileim.kit.contact;

/**
 * Stand-in for the Alibaba OpenIM SDK, which no registry serves: the kit's loader of contacts'
 * head images, handed to a custom row view. The stand-in kit draws no rows, so none is made.
 */
public class YWContactHeadLoadHelper {
}
