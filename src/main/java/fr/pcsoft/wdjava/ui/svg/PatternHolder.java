package fr.pcsoft.wdjava.ui.svg;

interface PatternHolder extends SvgNode
{
	void setPattern( MatrixContainer brush );
	
	MatrixContainer getPattern();
}
