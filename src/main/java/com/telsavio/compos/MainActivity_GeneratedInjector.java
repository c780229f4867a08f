/*
 * Interface with one method that receives a MainActivity and injects its dependencies.
 */
package com.telsavio.compos;

public interface MainActivity_GeneratedInjector {
    
    void injectMainActivity(MainActivity mainActivity);
}
