package com.peldelia.ext.data.sdo;

import com.peldelia.data.sdo.impl.restriction.Restriction;

import commonj.sdo.Property;

import java.util.List;

/**
 * SDO Property的扩展
 *
 */
public interface ExtendedProperty extends Property{
	/**
     * Returns the Constraints declared for this Property.
     * @return the Constraints declared for this Property, possibly null.
     * @see Restriction
     */
	public Restriction[] getConstraints(); 
	
	/**
     * Sets the Constraints declared for this Property.
     * @param restrictions the Restriction declared for this Property, possibly null.
     * @see Restriction
     */
	public void setConstraints(Restriction[] restrictions);
	
	/**
     * Returns the active set of Propertys applicable to this Property.
     * It includes those declared for this Property, as well as those
     * declared for its supertypes.
     * <p>
     * The order of the returned Propertys is such that all of the
     * supertype Propertys occur before the declared Propertys.
     * </p>
     * @return the active set of Propertys applicable to this Property.
     * @see Property
     */
	public List getInstanceProperties();
	
	/**
     * Returns the aliases for this property.
     * @return the aliases for this property, with no duplicates.
     */
	public List getAliasNames();
	
	/**
     * Returns Property opposite to this property in bidirectional association.
     * @return corresponding opposite property or null
     */
	public Property getOpposite();
	
	/**
     * Returns whether this property may be null.
     *  
     * @return true or false.
     */
	public boolean isNullable();
	
	/**
     * Returns true when this property denotes open content.
     * 
     * @return true when this property denotes open content.
     */
	public boolean isOpenContent();
	
	/**
     * Returns whether this property is read-only.
     * @return
     */
	public boolean isReadOnly();
}
