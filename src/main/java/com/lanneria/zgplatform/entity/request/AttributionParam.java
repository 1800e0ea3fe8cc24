package com.lanneria.zgplatform.entity.request;

/**
 * Named only as a request type; no caller sets a field of it.
 */
public class AttributionParam {
}
