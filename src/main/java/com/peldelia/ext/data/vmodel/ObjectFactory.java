/*
 * JAXB registry that creates empty instances of each view-model class in this package for a JAXB
 * context built on it.
 */
package com.peldelia.ext.data.vmodel;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {


    public ObjectFactory() {
    }

    public ViewModelSet createViewModelSet() {
        return new ViewModelSet();
    }

    public Field createField() {
        return new Field();
    }

	public FieldEdit createFieldEdit() {
		return new FieldEdit();
	}

    public ControlAttr createControlAttr() {
        return new ControlAttr();
    }

	public FieldView createFieldView() {
		return new FieldView();
	}

	public ViewModel createViewModel() {
		return new ViewModel();
	}

}
