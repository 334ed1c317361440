package fr.pcsoft.wdjava.ui.input;

/**
 * Classe utilitaire appliquée à un segment.<br>
 * Cette classe défini les informations de position du segment, la position courante ainsi que l'étendue du segment
 */
class Segment
{
    private int length;    
    private int type;
    private int start;
    
    /**
     * Constructeur.
     */
    public Segment(DateTimeMask dateTimeMask,String text, int position, int type,int length)
    {
        this.start = 0;
        this.type = type;
        this.length = length;
    }
    
    /**
     * Permet de récupérer la longueur du segment.
     * @return La longueur.
     */
    public int getLength() 
    {
        return length;
    }

    /**
     * Permet de récupérer le type du segment.
     * @return Le type.
     */
    public int getType() 
    {
        return type;
    }

    /**
     * Permet de récupérer la position de départ du segment.
     * @return L'index de départ.
     */
    public int getStart() 
    {
        return start;
    }

    /**
     * Permet de mettre à jour la position de départ du segment.
     * @param start L'index de départ.
     */
    public void setStart(int start)
    {
        this.start = start;
    }
}
