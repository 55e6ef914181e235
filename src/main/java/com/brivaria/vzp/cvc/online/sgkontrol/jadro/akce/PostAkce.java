/*
 * Memberless marker type that distinguishes the Post action subclasses by type alone.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce;

public interface PostAkce {
     //Marker interface
}
