package com.lanneria.zgplatform.entity;

/**
 * Named only as a response type; no caller reads a field of it.
 */
public class AttributionVo {
}
