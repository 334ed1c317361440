package fr.pcsoft.wdjava.ui.svg;

interface ShapeAttachable extends SvgNode
{
	void setBrush( MatrixContainer brush );
	
	MatrixContainer getBrush();
}
