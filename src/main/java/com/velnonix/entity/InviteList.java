package com.velnonix.entity;

import java.io.Serializable;

/**
 * A list entry of the invite replies (doctors and supers that can be invited to a post).
 */
public class InviteList implements Serializable {
}
