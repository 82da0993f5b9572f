package com.velnonix.entity;

import java.io.Serializable;

/**
 * The ZXB (points) count of a user.
 */
public class ZXBCount implements Serializable {
}
