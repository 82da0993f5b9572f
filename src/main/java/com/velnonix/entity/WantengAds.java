package com.velnonix.entity;

import java.io.Serializable;

/**
 * An ad of the Wanteng ad list.
 */
public class WantengAds implements Serializable {
}
