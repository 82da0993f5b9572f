package com.velnonix.util;

public class DensityUtil2 {
}
