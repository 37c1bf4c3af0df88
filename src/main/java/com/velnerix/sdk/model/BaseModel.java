/*
 * Empty base type for the models that BaseModelFragment handles.
 */
package com.velnerix.sdk.model;

public abstract class BaseModel {

}
