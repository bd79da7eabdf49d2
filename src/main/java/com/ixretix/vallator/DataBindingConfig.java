/*
 * Marker class whose annotation carries data binding build information.
 */
package com.ixretix.vallator;

@androidx.databinding.BindingBuildInfo
public class DataBindingConfig {
}
