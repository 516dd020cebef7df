package org.pririfen.util;

import java.util.Vector;

/**
* Suppression des accents des caracteres de la zone C0-FF.
*/
public abstract class  StringOperation {

  //initalisation de la table
  private static final int MAX = 0xff;
  private static final int MIN = 0xc0;
  @SuppressWarnings("unchecked")
private static final Vector map = initMap ();

  private static Vector initMap()
  {
   //Initialisation de la map
   //appelee a l'initialisation de la classe
   
   @SuppressWarnings("unchecked")
Vector Result = new Vector();

   //de C0 a C5
   String car = new String("A");
   Result.add (car);
   Result.add (car);
   Result.add (car);
   Result.add (car);
   Result.add (car);
   Result.add (car);

   //C6
   String car1 = new String("AE");
   // AE ligature
   Result.add (car1);

   //C7
   String car2 = new String("C");
   Result.add (car2);

   //C8-CB
   String car3 = new String("E");
   Result.add (car3);
   Result.add (car3);
   Result.add (car3);
   Result.add (car3);

   //CC-CF
   String car4 = new String("I");
   Result.add (car4);
   Result.add (car4);
   Result.add (car4);
   Result.add (car4);

   //D0
   String car5 = new String("D");
   Result.add (car5);

   //D1
   String car6 = new String("N");
   //TILDE
   Result.add (car6);

   //D2-D6
   String car7 = new String("O");
   Result.add (car7);
   Result.add (car7);
   Result.add (car7);
   Result.add (car7);
   Result.add (car7);

   //D7
   String car8 = new String("*");
   Result.add (car8);

   //D8
   String car9 = new String("0");
   //BARRE
   Result.add (car9);

   //D9-DC
   String car10 = new String("U");
   Result.add (car10);
   Result.add (car10);
   Result.add (car10);
   Result.add (car10);

   //DD
   String car11 = new String("Y");
   Result.add (car11);

   //DE
   String car12 = new String("\ufffd");
   Result.add (car12);

   //DF
   String car13 = new String("B");
   Result.add (car13);

   //E0-E5
   String car14 = new String("a");
   Result.add (car14);
   Result.add (car14);
   Result.add (car14);
   Result.add (car14);
   Result.add (car14);
   Result.add (car14);

   //E6
   String car15 = new String("ae");
   Result.add (car15);

   //E7
   String car16 = new String("c");
   Result.add (car16);

   //E8-EB
   String car17 = new String("e");
   Result.add (car17);
   Result.add (car17);
   Result.add (car17);
   Result.add (car17);

   //EC-EF
   String car18 = new String("i");
   Result.add (car18);
   Result.add (car18);
   Result.add (car18);
   Result.add (car18);

   //F0
   String car19 = new String("d");
   Result.add (car19);

   //F1
   String car20 = new String("n");
   //TILDE
   Result.add (car20);

   //F2-F6
   String car21 = new String("o");
   Result.add (car21);
   Result.add (car21);
   Result.add (car21);
   Result.add (car21);
   Result.add (car21);

   //F7
   String car22 = new String("/");
   Result.add (car22);

   //F8
   String car23 = new String("0");
   //BARRE
   Result.add (car23);

   //F9-FC
   String car24 = new String("u");
   Result.add (car24);
   Result.add (car24);
   Result.add (car24);
   Result.add (car24);

   //FD
   String car25 = new String("y");
   Result.add (car25);

   //FE
   String car26 = new String("\ufffd");
   Result.add (car26);

   //FF
   String car27 = new String("y");
   Result.add (car27);
   Result.add (car27);

   return Result;
 }


  public static String sansAccent(String chaine) {
    StringBuffer Result = new StringBuffer(chaine);
    String newVal ;
    // decalage entre chaine et Result du aux remplacements sur plusieurs caracteres
    int offset = 0;
    for (int bcl = 0; bcl < chaine.length(); bcl++) {
            int carVal = chaine.charAt(bcl);
             // si le caractere est dans la zone accentue
            if (carVal >= MIN && carVal <= MAX) {
                newVal = (String)map.get(carVal - MIN);
                Result.replace(bcl + offset, bcl + offset + 1, newVal);
                offset += newVal.length() - 1;
            }
    }
    return Result.toString();
  }
  }
