package com.velnonix.entity;

import java.io.Serializable;

/**
 * The new message tips of a user.
 */
public class NewMessageTips implements Serializable {
}
