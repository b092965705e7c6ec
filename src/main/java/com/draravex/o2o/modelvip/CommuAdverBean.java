/*
 * Reuses the advert fields of Commuhome_advert_Bean under its own name, adding none.
 */
package com.draravex.o2o.modelvip;

public class CommuAdverBean extends Commuhome_Bean.Commuhome_advert_Bean {
}
