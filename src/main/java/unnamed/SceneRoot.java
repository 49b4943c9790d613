/*
 * Serves as the tree's root and hands out document-wide generated names and helper element nodes.
 * Each name or node is created on its first request and returned unchanged afterwards. Names come
 * from IdManager and nodes from the context's createElement, so every caller sharing this root
 * sees the same instances. setAttribute also accepts the namespace and schema-location attributes,
 * so they count as recognized.
 */
package unnamed;

/**
 * Root element of the tree. Lazily creates the document-wide generated names and looks up
 * the BIFSConfig, commandStream, Header and par elements.
 */
public class SceneRoot extends AbstractElement2
{
   /**
    * Six independent par nodes, each built lazily by its own getter; they are separate instances
    * even though all are par elements.
    */
   private ElementNode    par4;
   private ElementNode    par2;
   private ElementNode    par1;
   private ElementNode    par3;
   private ElementNode    par5;
   private ElementNode    par6;
   private ElementNode    bifsConfig;
   private ElementNode    commandStream;
   private ElementNode    header;

   private String         rootName;

   private String         nodeName;
   private String         subNodeName;

   private String         sceneName;
   private String         childName;

   private String         title;


   public final String getSceneName()
   {
      if (sceneName == null)
      {
         // Each name getter asks IdManager once and caches the result, so repeated calls return
         // the same string.
         sceneName = IdManager.getId(51);
      }

      return sceneName;
   }


   public final String getNodeName()
   {
      if (nodeName == null)
      {
         nodeName = IdManager.getId(5);
      }

      return nodeName;
   }

   public final String getSubNodeName()
   {
      if (subNodeName == null)
      {
         subNodeName = IdManager.getId(34);
      }

      return subNodeName;
   }


   public final String getChildName()
   {
      if (childName == null)
      {
         childName = IdManager.getId(35);
      }

      return childName;
   }


   public final String getRootName()
   {
      if (rootName == null)
      {
         rootName = IdManager.getId(6);
      }

      return rootName;
   }


   public final String getTitle()
   {
      if (title == null)
      {
         // The title is generated by IdManager, like the other names, rather than read from an
         // attribute.
         title = IdManager.getId(57);
      }

      return title;
   }


   public final ElementNode getBifsConfig()
   {
      if (bifsConfig == null)
      {
         // Created through the context only on the first request; later calls return the same
         // node.
         bifsConfig = getContext().createElement("BIFSConfig");
      }

      return bifsConfig;
   }


   public final ElementNode getCommandStream()
   {
      if (commandStream == null)
      {
         commandStream = getContext().createElement("commandStream");
      }

      return commandStream;
   }


   public final ElementNode getHeader()
   {
      if (header == null)
      {
         header = getContext().createElement("Header");
      }

      return header;
   }


   public final ElementNode getPar1()
   {
      if (par1 == null)
      {
         par1 = getContext().createElement("par");
      }

      return par1;
   }


   public final ElementNode getPar2()
   {
      if (par2 == null)
      {
         par2 = getContext().createElement("par");
      }

      return par2;
   }


   public final ElementNode getPar3()
   {
      if (par3 == null)
      {
         par3 = getContext().createElement("par");
      }

      return par3;
   }


   public final ElementNode getPar4()
   {
      if (par4 == null)
      {
         par4 = getContext().createElement("par");
      }

      return par4;
   }


   public final ElementNode getPar5()
   {
      if (par5 == null)
      {
         par5 = getContext().createElement("par");
      }

      return par5;
   }


   public final ElementNode getPar6()
   {
      if (par6 == null)
      {
         par6 = getContext().createElement("par");
      }

      return par6;
   }


   public final boolean setAttribute(String name, String value)
   {
      boolean result = super.setAttribute(name, value);

      // xmlns, any xmlns:prefix and xsi:schemaLocation are accepted without being stored, only so
      // that they are reported as handled.
      if (   "xmlns".equals(name)
          || name.startsWith("xmlns:")
          || "xsi:schemaLocation".equals(name))
      {
         result = true;
      }

      return result;
   }
}
