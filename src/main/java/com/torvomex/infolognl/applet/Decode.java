package com.torvomex.infolognl.applet;

/**
 * Décodage des séquences unicode (\\uXXXX) d'une ligne de configuration.
 */
public class Decode {

	/**
	 * Remplace les séquences \\uXXXX de la ligne par le caractère correspondant.
	 */		
	public static String decode(String ligne) {
    //découpage de la ligne en caractères
	    char [] characters = ligne.toCharArray();
      char monchar;
	    
	    StringBuffer valeur = new StringBuffer();

      for (int i=0; i < characters.length; i++) {
        monchar = characters[i];

        //début des transformations unicode
        if (monchar == '\\') {
        	if (i + 1 < characters.length) {
	          if (characters[i+1] == 'u') {
	        	  // The six characters must all lie inside the line, so i+5 must still be a valid
	        	  // index.
	        	  if (i + 5 < characters.length) {
		            String unicode = ligne.substring(i, i+6);
		            try {
		              monchar = (char) Integer.parseInt(unicode.substring(2),16); 
		              //la boucle avance encore d'un caractère
		              i = i+5;
		            } catch (NumberFormatException e) {
		              //séquence non hexadécimale : le texte reste tel quel
		            }
	        	  }
	          }
        	}
        }
        
        //ajoute le caractère au buffer
        valeur.append(monchar);
      }
      
      return valeur.toString();
	}

}
