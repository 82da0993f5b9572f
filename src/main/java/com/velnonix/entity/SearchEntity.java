package com.velnonix.entity;

import java.io.Serializable;

/**
 * A result of the common search.
 */
public class SearchEntity implements Serializable {
}
