package fr.pcsoft.wdjava.ui.svg;

interface SvgTextSink
{
	public void accept( String part );
}
