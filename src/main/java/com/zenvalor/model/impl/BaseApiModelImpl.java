/*
 * Empty common superclass of the request-building model classes; it adds no state or behavior.
 */
package com.zenvalor.model.impl;

public class BaseApiModelImpl {

}
