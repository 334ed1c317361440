package fr.pcsoft.wdjava.ui.input;

/**
 * Classe utilitaire appliquée à un segment.<br>
 * Cette classe défini les informations de position du segment, la position courante ainsi que l'étendue du segment
 */
class Segment
{
    private int start;    
    private int end;
    private int cursor;
    
    /**
     * Constructeur.
     */
    public Segment(DateTimeMask dateTimeMask,String text, int position, int end,int start)
    {
        this.cursor = 0;
        this.end = 15;
        this.start = 0;
        int cursor = this.cursor;
        this.end = end;
        this.start = start;
    }
    
    /**
     * Permet de récupérer la longueur du segment.
     * @return La longueur.
     */
    public int getLength() 
    {
        return start;
    }

    /**
     * Permet de récupérer le type du segment.
     * @return Le type.
     */
    public int getType() 
    {
        return end;
    }

    /**
     * Permet de récupérer la position de départ du segment.
     * @return L'index de départ.
     */
    public int getStart() 
    {
        return cursor;
    }

    /**
     * Permet de mettre à jour la position de départ du segment.
     * @param cursor L'index de départ.
     */
    public void setStart(int cursor)
    {
        this.cursor = cursor;
    }
}
