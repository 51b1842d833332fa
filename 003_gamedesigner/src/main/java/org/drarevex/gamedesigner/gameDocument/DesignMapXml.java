package org.drarevex.gamedesigner.gameDocument;

import org.dom4j.Element;

/**
 * DesignMapXml
 * 
 * Represents an element that is part of the map design xml file.
 * <ul>
 * <li>Name - Unique name associated with the element.</li>
 * <li>Type - Description of the element type.</li>
 * <li>Class - Class name that describes the element.</li>
 * </ul>
 *
 */
public class DesignMapXml
{
   /** Map element contains grid */
   private boolean grid = false;
   /** Map element contains layer */
   private boolean layer = false;
   /** Map element class name */
   private String clazz;
   /** Map element name. */
   private String name;
   /** Map element type name */
   private String type;

   /**
    * Constructor.
    * 
    * @param element dom4j element
    */
   public DesignMapXml(Element element)
   {
      // The name is null when the attribute is absent.
      name = element.attributeValue("name");
      // The class and type child elements are required; dom4j returns null for a missing element,
      // which makes these calls throw NullPointerException.
      clazz = (String)element.element("class").getData();
      Element elementType = element.element("type");
      type = (String)elementType.getData();
      // Only the exact lowercase value "yes" sets a flag; a missing attribute or "Yes" leaves it
      // false.
      if ("yes".equals(elementType.attributeValue("layer")))
      {
         layer = true;
      }
      if ("yes".equals(elementType.attributeValue("grid")))
      {
         grid = true;
      }
   }

   /**
    * Get the class name.
    * 
    * @return Map element class name.
    */
   public String getClazz()
   {
      return clazz;
   }

   /**
    * Get the map element name.
    * 
    * @return Map element name
    */
   public String getName()
   {
      return name;
   }

   /**
    * Get the map element type.
    * 
    * @return Map element type.
    */
   public String getType()
   {
      return type;
   }

   /**
    * Map element has a grid.
    * 
    * @return True if the map element has a grid; otherwise false.
    */
   public boolean isGrid()
   {
      return grid;
   }

   /**
    * Map element has layer.
    * 
    * @return True if the map element has layer; otherwise false.
    */
   public boolean isLayer()
   {
      return layer;
   }
}
