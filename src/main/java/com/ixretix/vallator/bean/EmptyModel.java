/*
 * A class with no fields or methods, carrying no data.
 */
package com.ixretix.vallator.bean;

public class EmptyModel{
}
